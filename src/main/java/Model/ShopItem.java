/*
 * Carries one store's summary together with up to three of its products, each product slot holding
 * the same eight string values, so one object can fill a store entry along with a preview of three
 * products. Every value, including ratings, follower counts, prices and the follow value, is kept
 * as text behind plain getters and setters, and parsing or validation is left to callers. Nothing
 * checks that the three slots are filled, and any unset field stays null.
 */
package Model;

public class ShopItem {
    /**
     * Store-level values; storeavgrat, followers and totalprod are strings, so a caller that
     * compares or sums them must parse them first, e.g. turning "4.5" into a number.
     */
    String storeid,storename,storeimage,storeavgrat,followers,totalprod,follow;
    /**
     * Product slot 1; the fields ending in 2 and 3 repeat this layout, so adding a product field
     * means adding it three times, each with its own accessors.
     */
    String prodid1,prodname1,proddes1,productimg1,prodnewprice1,prodcetid1,prodsubcetid1,prodavgrat1;
    String prodid2,prodname2,proddes2,productimg2,prodnewprice2,prodcetid2,prodsubcetid2,prodavgrat2;
    String prodid3,prodname3,proddes3,productimg3,prodnewprice3,prodcetid3,prodsubcetid3,prodavgrat3;

    /**
     * Returns the follow value exactly as it was set; nothing here maps it to a boolean.
     */
    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStoreimage() {
        return storeimage;
    }

    public void setStoreimage(String storeimage) {
        this.storeimage = storeimage;
    }

    public String getStoreavgrat() {
        return storeavgrat;
    }

    public void setStoreavgrat(String storeavgrat) {
        this.storeavgrat = storeavgrat;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getTotalprod() {
        return totalprod;
    }

    public void setTotalprod(String totalprod) {
        this.totalprod = totalprod;
    }

    /**
     * These slot 2 category accessors sit apart from the other slot 2 accessors further down, yet
     * they read and write prodcetid2 like any other slot 2 field.
     */
    public String getProdcetid2() {
        return prodcetid2;
    }

    public void setProdcetid2(String prodcetid2) {
        this.prodcetid2 = prodcetid2;
    }

    /**
     * Slot 1 accessors start here; each getter and setter touches only the field with its own slot
     * number, so the slots never overwrite one another.
     */
    public String getProdid1() {
        return prodid1;
    }

    public void setProdid1(String prodid1) {
        this.prodid1 = prodid1;
    }

    public String getProdname1() {
        return prodname1;
    }

    public void setProdname1(String prodname1) {
        this.prodname1 = prodname1;
    }

    public String getProddes1() {
        return proddes1;
    }

    public void setProddes1(String proddes1) {
        this.proddes1 = proddes1;
    }

    public String getProductimg1() {
        return productimg1;
    }

    public void setProductimg1(String productimg1) {
        this.productimg1 = productimg1;
    }

    /**
     * The price is kept as the text supplied; no currency or decimal formatting is applied.
     */
    public String getProdnewprice1() {
        return prodnewprice1;
    }

    public void setProdnewprice1(String prodnewprice1) {
        this.prodnewprice1 = prodnewprice1;
    }

    public String getProdcetid1() {
        return prodcetid1;
    }

    public void setProdcetid1(String prodcetid1) {
        this.prodcetid1 = prodcetid1;
    }

    public String getProdsubcetid1() {
        return prodsubcetid1;
    }

    public void setProdsubcetid1(String prodsubcetid1) {
        this.prodsubcetid1 = prodsubcetid1;
    }

    public String getProdavgrat1() {
        return prodavgrat1;
    }

    public void setProdavgrat1(String prodavgrat1) {
        this.prodavgrat1 = prodavgrat1;
    }

    /**
     * Slot 2 accessors; a store with fewer than two products leaves these fields null unless a
     * caller sets them.
     */
    public String getProdid2() {
        return prodid2;
    }

    public void setProdid2(String prodid2) {
        this.prodid2 = prodid2;
    }

    public String getProdname2() {
        return prodname2;
    }

    public void setProdname2(String prodname2) {
        this.prodname2 = prodname2;
    }

    public String getProddes2() {
        return proddes2;
    }

    public void setProddes2(String proddes2) {
        this.proddes2 = proddes2;
    }

    public String getProductimg2() {
        return productimg2;
    }

    public void setProductimg2(String productimg2) {
        this.productimg2 = productimg2;
    }

    public String getProdnewprice2() {
        return prodnewprice2;
    }

    public void setProdnewprice2(String prodnewprice2) {
        this.prodnewprice2 = prodnewprice2;
    }


    public String getProdsubcetid2() {
        return prodsubcetid2;
    }

    public void setProdsubcetid2(String prodsubcetid2) {
        this.prodsubcetid2 = prodsubcetid2;
    }

    public String getProdavgrat2() {
        return prodavgrat2;
    }

    public void setProdavgrat2(String prodavgrat2) {
        this.prodavgrat2 = prodavgrat2;
    }

    /**
     * Slot 3 accessors, which mirror slot 1 field for field.
     */
    public String getProdid3() {
        return prodid3;
    }

    public void setProdid3(String prodid3) {
        this.prodid3 = prodid3;
    }

    public String getProdname3() {
        return prodname3;
    }

    public void setProdname3(String prodname3) {
        this.prodname3 = prodname3;
    }

    public String getProddes3() {
        return proddes3;
    }

    public void setProddes3(String proddes3) {
        this.proddes3 = proddes3;
    }

    public String getProductimg3() {
        return productimg3;
    }

    public void setProductimg3(String productimg3) {
        this.productimg3 = productimg3;
    }

    public String getProdnewprice3() {
        return prodnewprice3;
    }

    public void setProdnewprice3(String prodnewprice3) {
        this.prodnewprice3 = prodnewprice3;
    }

    public String getProdcetid3() {
        return prodcetid3;
    }

    public void setProdcetid3(String prodcetid3) {
        this.prodcetid3 = prodcetid3;
    }

    public String getProdsubcetid3() {
        return prodsubcetid3;
    }

    public void setProdsubcetid3(String prodsubcetid3) {
        this.prodsubcetid3 = prodsubcetid3;
    }

    /**
     * The last rating accessor, like the others, returns null until setProdavgrat3 is called.
     */
    public String getProdavgrat3() {
        return prodavgrat3;
    }

    public void setProdavgrat3(String prodavgrat3) {
        this.prodavgrat3 = prodavgrat3;
    }
}
