/*
 * Holds the cetid, cetname and cetimg strings of one item, which are set and read back unchanged
 * through the plain getters and setters below.
 */
package Model;

public class CetagoryItem {
     String cetid,cetname,cetimg;

    public String getCetid() {
        return cetid;
    }

    public void setCetid(String cetid) {
        this.cetid = cetid;
    }

    public String getCetname() {
        return cetname;
    }

    public void setCetname(String cetname) {
        this.cetname = cetname;
    }

    public String getCetimg() {
        return cetimg;
    }

    public void setCetimg(String cetimg) {
        this.cetimg = cetimg;
    }
}
