/*
 * Holds a wallet balance response that Gson fills from the JSON keys named in the SerializedName
 * annotations. Only the two balance strings have getters, but all five fields take part in value
 * equality, hashing and the text form.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ApiBalanceAmount {
    @SerializedName("user")
    private WalletUser user;
    @SerializedName("balance")
    private String balance;
    @SerializedName("passbook_balance")
    private String passbookBalance;
    @SerializedName("summary")
    private WalletSummary summary;
    @SerializedName("recent_transactions")
    private List<Transaction> recentTransactions;

    public final String getBalance() {
        return this.balance;
    }

    public final String getPassbookBalance() {
        return this.passbookBalance;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApiBalanceAmount)) return false;
        ApiBalanceAmount apiBalanceAmount = (ApiBalanceAmount) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so fields
        // absent from the JSON compare equal to each other.
        if (!Intrinsics.areEqual(this.user, apiBalanceAmount.user)) return false;
        if (!Intrinsics.areEqual(this.balance, apiBalanceAmount.balance)) return false;
        if (!Intrinsics.areEqual(this.passbookBalance, apiBalanceAmount.passbookBalance)) return false;
        if (!Intrinsics.areEqual(this.summary, apiBalanceAmount.summary)) return false;
        return Intrinsics.areEqual(this.recentTransactions, apiBalanceAmount.recentTransactions);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with the usual 31 multiplier, a null field
        // counting as 0; for example, with only balance set the result is balance.hashCode() *
        // 29791, since three more multiplications by 31 follow.
        int result = ((this.user == null ? 0 : this.user.hashCode()) * 31) +
                (this.balance == null ? 0 : this.balance.hashCode());
        result = (result * 31) + (this.passbookBalance == null ? 0 : this.passbookBalance.hashCode());
        result = (result * 31) + (this.summary == null ? 0 : this.summary.hashCode());
        return (result * 31) + (this.recentTransactions == null ? 0 : this.recentTransactions.hashCode());
    }

    @Override
    public final String toString() {
        // The printed label is WalletData rather than the class name, so log lines for this type
        // start with that word.
        return "WalletData(user=" + this.user + ", balance=" + this.balance + ", passbookBalance=" + this.passbookBalance + ", summary=" + this.summary + ", recentTransactions=" + this.recentTransactions + ")";
    }
}
