package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The support phone number and WhatsApp number (Gson).
 */
public final class ContactData {
    @SerializedName("phone")
    private String phone;

    @SerializedName("whatsapp")
    private String whatsapp;

    public final String getPhone() {
        return phone;
    }

    /**
     * Returns the WhatsApp number, not a second phone getter. It is null when the key is absent.
     */
    public final String number() {
        return whatsapp;
    }
}
