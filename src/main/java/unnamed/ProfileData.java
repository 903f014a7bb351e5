/*
 * Holds a user profile that Gson reads from JSON: five string fields keyed by snake-case names,
 * with value-based equality, hashing and a text form. mobile has no getter and appears only in
 * equals, hashCode and toString. A field missing from the payload stays null, and every comparison
 * and hash step treats null as an ordinary value instead of failing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileData {
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("status")
    private String status;
    /**
     * The JSON key joined_date maps here and is kept as raw text, not parsed into a date.
     */
    @SerializedName("joined_date")
    private String joinedDate;

    @Override
    public final String toString() {
        return "ProfileData(name=" + name + ", mobile=" + mobile +
                ", email=" + email + ", status=" + status + ", joinedDate=" +
                joinedDate + ')';
    }

    public final String getEmail() {
        return email;
    }

    public final String getJoinedDate() {
        return joinedDate;
    }

    public final String getName() {
        return name;
    }

    public final String getStatus() {
        return status;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProfileData)) return false;

        ProfileData that = (ProfileData) o;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(mobile, that.mobile)) return false;
        if (!Intrinsics.areEqual(email, that.email)) return false;
        if (!Intrinsics.areEqual(status, that.status)) return false;
        if (!Intrinsics.areEqual(joinedDate, that.joinedDate)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain seeded with the hash of name, where null counts as 0, so a profile
        // with all five fields null hashes to 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (joinedDate != null ? joinedDate.hashCode() : 0);
        return result;
    }
}
