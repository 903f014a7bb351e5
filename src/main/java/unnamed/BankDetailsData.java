/*
 * Gson-mapped value holding bank account details and payment-app handles, with value equality over
 * all eight string fields. Gson fills the private fields by reflection. The class declares no
 * setters or constructor, so any field missing from the JSON stays null. Apart from equals,
 * hashCode and toString, the lettered accessors are the only way to read the fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bank account and payment app details.
 * Fields use {@link SerializedName} to map to JSON keys.
 */
public final class BankDetailsData {

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("branch")
    private String branch;

    @SerializedName("account_number")
    private String accountNumber;

    @SerializedName("ifsc")
    private String ifsc;

    @SerializedName("account_holder")
    private String accountHolder;

    @SerializedName("phonepe")
    private String phonepe;

    @SerializedName("gpay")
    private String gpay;

    @SerializedName("paytm")
    private String paytm;

    /**
     * Prints every field in declaration order, with null ones shown as the text null, e.g.
     * BankDetailsData(bankName=X, branch=null, ..., paytm=null).
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BankDetailsData(bankName=");
        sb.append(bankName);
        sb.append(", branch=");
        sb.append(branch);
        sb.append(", accountNumber=");
        sb.append(accountNumber);
        sb.append(", ifsc=");
        sb.append(ifsc);
        sb.append(", accountHolder=");
        sb.append(accountHolder);
        sb.append(", phonepe=");
        sb.append(phonepe);
        sb.append(", gpay=");
        sb.append(gpay);
        sb.append(", paytm=");
        return sb.append(paytm).append(')').toString();
    }

    /**
     * The lettered accessors follow the alphabetical order of the field names: a is holder, b
     * account number, c bank name, d gpay, e ifsc, f paytm, g phonepe.
     */
    public final String a() {
        return accountHolder;
    }

    public final String b() {
        return accountNumber;
    }

    public final String c() {
        return bankName;
    }

    public final String d() {
        return gpay;
    }

    public final String e() {
        return ifsc;
    }

    /**
     * Compares the eight fields in declaration order with null-safe equality, so two nulls match
     * and a null never matches a string; the first difference returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BankDetailsData)) {
            return false;
        }
        BankDetailsData bankDetailsData = (BankDetailsData) obj;
        if (!Intrinsics.areEqual(bankName, bankDetailsData.bankName)) {
            return false;
        }
        if (!Intrinsics.areEqual(branch, bankDetailsData.branch)) {
            return false;
        }
        if (!Intrinsics.areEqual(accountNumber, bankDetailsData.accountNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(ifsc, bankDetailsData.ifsc)) {
            return false;
        }
        if (!Intrinsics.areEqual(accountHolder, bankDetailsData.accountHolder)) {
            return false;
        }
        if (!Intrinsics.areEqual(phonepe, bankDetailsData.phonepe)) {
            return false;
        }
        if (!Intrinsics.areEqual(gpay, bankDetailsData.gpay)) {
            return false;
        }
        if (!Intrinsics.areEqual(paytm, bankDetailsData.paytm)) {
            return false;
        }
        return true;
    }

    public final String f() {
        return paytm;
    }

    public final String g() {
        return phonepe;
    }

    /**
     * Folds the fields in declaration order as h = h*31 + fieldHash, counting null as 0, so equal
     * objects hash alike. Example: with only paytm set to "a" the result is 97, since every
     * earlier term stays 0. With only bankName set to "a" it is 97 multiplied by 31 seven times,
     * wrapping on int overflow.
     */
    @Override
    public final int hashCode() {
        String bankNameValue = bankName;
        // i receives paytm's hash and stays 0 when paytm is null; as the last field it is added
        // without a final *31.
        int i = 0;
        int bankNameHash = (bankNameValue == null ? 0 : bankNameValue.hashCode()) * 31;
        String branchValue = branch;
        int branchHash = (bankNameHash + (branchValue == null ? 0 : branchValue.hashCode())) * 31;
        String accountNumberValue = accountNumber;
        int accountNumberHash = (branchHash + (accountNumberValue == null ? 0 : accountNumberValue.hashCode())) * 31;
        String ifscValue = ifsc;
        int ifscHash = (accountNumberHash + (ifscValue == null ? 0 : ifscValue.hashCode())) * 31;
        String accountHolderValue = accountHolder;
        int accountHolderHash = (ifscHash + (accountHolderValue == null ? 0 : accountHolderValue.hashCode())) * 31;
        String phonepeValue = phonepe;
        int phonepeHash = (accountHolderHash + (phonepeValue == null ? 0 : phonepeValue.hashCode())) * 31;
        String gpayValue = gpay;
        int gpayHash = (phonepeHash + (gpayValue == null ? 0 : gpayValue.hashCode())) * 31;
        String paytmValue = paytm;
        if (paytmValue != null) {
            i = paytmValue.hashCode();
        }
        return gpayHash + i;
    }
}
