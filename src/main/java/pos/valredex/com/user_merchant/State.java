/*
 * Holds one state row (id, name, country id and country alpha code) and carries it through Android
 * Parcels, so it can be put in an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and toString supplies the text a list shows.
 */
package pos.valredex.com.user_merchant;

import android.os.Parcel;
import android.os.Parcelable;

public class State implements Parcelable {

    private int stateId;
    private String stateName;
    private int countryId;
    private String countryAlphaCode;

    public State() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, string, int, string);
     * changing one side without the other mixes the values up.
     */
    protected State(Parcel in) {
        stateId = in.readInt();
        stateName = in.readString();
        countryId = in.readInt();
        countryAlphaCode = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild State objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryAlphaCode() {
        return countryAlphaCode;
    }

    public void setCountryAlphaCode(String countryAlphaCode) {
        this.countryAlphaCode = countryAlphaCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stateId);
        dest.writeString(stateName);
        dest.writeInt(countryId);
        dest.writeString(countryAlphaCode);
    }

    /**
     * The name is what a selection list shows.
     */
    @Override
    public String toString() {
        return stateName;
    }
}
