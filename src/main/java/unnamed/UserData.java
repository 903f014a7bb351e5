package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user: id, name, contacts, token and wallet balance (Gson).
 */
public final class UserData {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("email")
    private String email;

    @SerializedName("token")
    private String token;

    @SerializedName("wallet")
    private String wallet;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getEmail() {
        return email;
    }

    public final String getToken() {
        return token;
    }

    public final String getWallet() {
        return wallet;
    }
}
