package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of wallet transactions (Gson).
 */
public final class TransactionsData {
    @SerializedName("transactions")
    private List<Transaction> transactions;

    public final List<Transaction> getTransactions() {
        return transactions;
    }
}
