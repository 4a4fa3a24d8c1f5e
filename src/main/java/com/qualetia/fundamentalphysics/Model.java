package com.qualetia.fundamentalphysics;

/**
 * The ad settings of one child of the database's "AdNetwork" node: the Google and Facebook ad ids,
 * and isGAds, which picks the Google banner when it is "true".
 */
public class Model {
    /**
     * Every field is a String, isGAds too, so "true" is compared as text. A key missing from the
     * child leaves its field null.
     */
    private String gsdkID, gbannerID, gfsID, fbbannerID, fbfsID, isGAds;

    /**
     * Kept so a database child can be turned into a Model, which needs a no-argument constructor.
     */
    public Model() {
    }

    public String getGsdkID() {
        return gsdkID;
    }

    public void setGsdkID(String gsdkID) {
        this.gsdkID = gsdkID;
    }

    public String getGbannerID() {
        return gbannerID;
    }

    public void setGbannerID(String gbannerID) {
        this.gbannerID = gbannerID;
    }

    public String getGfsID() {
        return gfsID;
    }

    public void setGfsID(String gfsID) {
        this.gfsID = gfsID;
    }

    public String getFbbannerID() {
        return fbbannerID;
    }

    public void setFbbannerID(String fbbannerID) {
        this.fbbannerID = fbbannerID;
    }

    public String getFbfsID() {
        return fbfsID;
    }

    public void setFbfsID(String fbfsID) {
        this.fbfsID = fbfsID;
    }

    public String getIsGAds() {
        return isGAds;
    }

    public void setIsGAds(String isGAds) {
        this.isGAds = isGAds;
    }
}
