/*
 * Plain holder for one tbl_industry row. The DatabaseHelper readers fill it column by column, and
 * insertOrUpdateIndustries writes it back positionally.
 */
package pos.valredex.com.user_merchant;

public class Industry  {

    private int industryID;
    /**
     * readIndustriesWhereParentID selects rows by this value.
     */
    private int industryParentID;
    private int industryLevel;
    private int industryUpdatedAt;
    private String industryName;

    public int getIndustryID() {
        return industryID;
    }

    public void setIndustryID(int industryID) {
        this.industryID = industryID;
    }

    public int getIndustryUpdatedAt() {
        return industryUpdatedAt;
    }

    public void setIndustryUpdatedAt(int industryUpdatedAt) {
        this.industryUpdatedAt = industryUpdatedAt;
    }

    public int getIndustryLevel() {
        return industryLevel;
    }

    public void setIndustryLevel(int industryLevel) {
        this.industryLevel = industryLevel;
    }

    public int getIndustryParentID() {
        return industryParentID;
    }

    public void setIndustryParentID(int industryParentID) {
        this.industryParentID = industryParentID;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    @Override
    public String toString() {
        // Returns the trimmed name, so " Retail " shows as "Retail". The name must be set first,
        // because calling trim on a null name throws NullPointerException.
        return industryName.trim();
    }

}
