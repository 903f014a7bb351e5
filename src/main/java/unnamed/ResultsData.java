/*
 * Holds a Gson model for one results payload: the JSON "date" string and its "results" list. Only
 * results has a getter, while date is read only by toString, equals and hashCode. Either field may
 * be null after parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ResultsData {
    @SerializedName("date")
    private String date;
    @SerializedName("results")
    private List<GameResult> results;

    public final List<GameResult> getResults() {
        return this.results;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ResultsData(results=");
        sb.append(this.results);
        sb.append(", date=");
        return sb.append(this.date).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultsData)) {
            return false;
        }
        ResultsData resultsData = (ResultsData) obj;
        // Two instances are equal when both the lists and the dates match, and two nulls count as
        // equal.
        if (!Intrinsics.areEqual(this.results, resultsData.results) || !Intrinsics.areEqual(this.date, resultsData.date)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<GameResult> list = this.results;
        int i = 0;
        // A null field contributes 0, so the hash is 31 times the results hash plus the date hash.
        int hashCode = (list == null ? 0 : list.hashCode()) * 31;
        String str = this.date;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }
}
