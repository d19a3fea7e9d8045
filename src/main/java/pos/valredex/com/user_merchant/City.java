package pos.valredex.com.user_merchant;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {

    private int cityId;
    private String cityName;
    private int stateId;

    public City() {
    }

    protected City(Parcel in) {
        cityId = in.readInt();
        cityName = in.readString();
        stateId = in.readInt();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(stateId);
    }

    /**
     * The name is what a selection list shows.
     */
    @Override
    public String toString() {
        return cityName;
    }
}
