/*
 * Models a reply for one article, with returnCode and returnMsg declared directly here, since the
 * class extends nothing. returnData holds a single ReturnDataBean. ReturnDataBean carries the same
 * eighteen H-prefixed keys as the home feed's ListEntity, but with Hhits as an int and HcommentNum
 * as a string, which is the reverse of the home feed.
 */
package com.bean;

public class JumpToBean {

  /**
   * returnCode : 000000
   * returnMsg : 请求提交成功
   * returnData : {"Hid":"438","Hoid":"4849362","Hinputtime":"1501749600","Hupdatetime":"1501749600",
   * "Hhits":10283878,"Hcatid":"6","Htags":"小米,美国,手机,智能手机,小米4",
   * "Htype":"1","Hpic":"","HcommentNum":"200",
   * "Histop":"1","Hfrom":"环球科技","Htypeid":"1"}
   */

  private String returnCode;
  private String returnMsg;
  private ReturnDataBean returnData;

  /**
   * Returned as text, so a success check compares strings with equals, which keeps leading zeros
   * in a code like the one in the sample.
   */
  public String getReturnCode() {
    return returnCode;
  }

  public void setReturnCode(String returnCode) {
    this.returnCode = returnCode;
  }

  public String getReturnMsg() {
    return returnMsg;
  }

  public void setReturnMsg(String returnMsg) {
    this.returnMsg = returnMsg;
  }

  /**
   * Returns the stored entity, or null when none was set, so callers check it before reading any
   * article field.
   */
  public ReturnDataBean getReturnData() {
    return returnData;
  }

  public void setReturnData(ReturnDataBean returnData) {
    this.returnData = returnData;
  }

  public static class ReturnDataBean {
    /**
     * Hid : 438
     * Hoid : 4849362
     * Hinputtime : 1501749600
     * Hupdatetime : 1501749600
     * Hhits : 10283878
     * Hcatid : 6
     * Htags : 小米,美国,手机,智能手机,小米4
     * Htype : 1
     * Hpic :
     * HcommentNum : 200
     * Histop : 1
     * Hfrom : 环球科技
     * Htypeid : 1
     */

    private String Hid;
    private String Hoid;
    private String Hinputtime;
    private String Hupdatetime;
    private String Hurl;
    /**
     * The sample value 10283878 fits an int, whose maximum is 2147483647, and the field defaults
     * to 0 when unset.
     */
    private int Hhits;
    private String Hcatid;
    private String Htags;
    private String Htitle;
    private String Hshareurl;
    private String Htype;
    private String Hpic;
    /**
     * Kept as text, although the home feed's entry holds it as an int.
     */
    private String HcommentNum;
    private String Histop;
    private String Hfrom;
    private String Hthumb;
    private String Htypeid;
    /**
     * Has no key in the sample and stays null unless it is set.
     */
    private String Hcontent;

    public String getHid() {
      return Hid;
    }

    public void setHid(String Hid) {
      this.Hid = Hid;
    }

    public String getHoid() {
      return Hoid;
    }

    public void setHoid(String Hoid) {
      this.Hoid = Hoid;
    }

    public String getHpic() {
      return Hpic;
    }

    public void setHpic(String Hpic) {
      this.Hpic = Hpic;
    }

    public String getHurl() {
      return Hurl;
    }

    public void setHurl(String Hurl) {
      this.Hurl = Hurl;
    }

    public String getHtype() {
      return Htype;
    }

    public void setHtype(String Htype) {
      this.Htype = Htype;
    }

    public String getHfrom() {
      return Hfrom;
    }

    public void setHfrom(String Hfrom) {
      this.Hfrom = Hfrom;
    }

    public String getHtags() {
      return Htags;
    }

    public void setHtags(String Htags) {
      this.Htags = Htags;
    }

    public String getHtitle() {
      return Htitle;
    }

    public void setHtitle(String Htitle) {
      this.Htitle = Htitle;
    }

    public int getHhits() {
      return Hhits;
    }

    public void setHhits(int Hhits) {
      this.Hhits = Hhits;
    }

    public String getHthumb() {
      return Hthumb;
    }

    public void setHthumb(String Hthumb) {
      this.Hthumb = Hthumb;
    }

    public String getHcatid() {
      return Hcatid;
    }

    public void setHcatid(String Hcatid) {
      this.Hcatid = Hcatid;
    }

    public String getHistop() {
      return Histop;
    }

    public void setHistop(String Histop) {
      this.Histop = Histop;
    }

    public String getHtypeid() {
      return Htypeid;
    }

    public void setHtypeid(String Htypeid) {
      this.Htypeid = Htypeid;
    }

    public String getHcontent() {
      return Hcontent;
    }

    public void setHcontent(String Hcontent) {
      this.Hcontent = Hcontent;
    }

    public String getHshareurl() {
      return Hshareurl;
    }

    public void setHshareurl(String Hshareurl) {
      this.Hshareurl = Hshareurl;
    }

    public String getHinputtime() {
      return Hinputtime;
    }

    public void setHinputtime(String Hinputtime) {
      this.Hinputtime = Hinputtime;
    }

    public String getHupdatetime() {
      return Hupdatetime;
    }

    public void setHupdatetime(String Hupdatetime) {
      this.Hupdatetime = Hupdatetime;
    }

    public String getHcommentNum() {
      return HcommentNum;
    }

    /**
     * Unlike the other setters, the parameter is named commentNum, but it still assigns the
     * HcommentNum field.
     */
    public void setHcommentNum(String commentNum) {
      this.HcommentNum = commentNum;
    }
  }
}
