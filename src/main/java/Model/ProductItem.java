/*
 * Stores ten string values, each with a getter and a setter. A setter overwrites its field with
 * exactly what it is given, null and empty strings included, and a getter returns the field
 * unchanged, so any parsing or checking happens in the caller.
 */
package Model;

/**
 * Plain holder for one row of a shop, favourite, gallery or review list. Each field stays null until
 * its setter runs.
 */
public class ProductItem {
     /**
      * Package-private rather than private, so other classes in the Model package can reach these
      * fields directly as well as through the accessors.
      */
     String pid,userid,pname,pdes,pimage,favourite,avrret,cetid,review,desc;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPdes() {
        return pdes;
    }

    public void setPdes(String pdes) {
        this.pdes = pdes;
    }

    public String getPimage() {
        return pimage;
    }

    public void setPimage(String pimage) {
        this.pimage = pimage;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getAvrret() {
        return avrret;
    }

    public void setAvrret(String avrret) {
        this.avrret = avrret;
    }

    public String getCetid() {
        return cetid;
    }

    public void setCetid(String cetid) {
        this.cetid = cetid;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
