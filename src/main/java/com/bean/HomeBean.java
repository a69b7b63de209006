/*
 * Models a paged home feed reply, with returnData wrapping a ReturnDataEntity whose list holds
 * ListEntity articles. The paging state, pageNo and hasmore, sits on the outer bean beside
 * returnData rather than inside it, unlike the ranking and follow beans. Code that reads paging
 * from those two beans therefore cannot be reused here unchanged. Each ListEntity stores every
 * value as a string except HcommentNum, which is an int.
 */
package com.bean;

import java.util.List;

public class HomeBean extends HttpBaseBean {

  /**
   * returnData : {"list":[{"Hid":"17688","Hoid":"1-520899","Hinputtime":"1501133397","Hupdatetime":"1501133397",
   * "Hhits":"0","Hcontent":"test",
   * "Hcatid":"3","Htags":"北京","Hpic":"","HcommentNum":0,"Histop":"1",
   * "Hfrom":"北京植物园公众号","Hupdatetime":"26分钟前","Hinputtime":"1501133397","Htype":"1","Htypeid":"1"}]}
   */

  private ReturnDataEntity returnData;
  /**
   * Sits on the outer bean and not inside returnData, and it is kept as text that the caller must
   * parse.
   */
  private String pageNo;
  /**
   * Primitive boolean, so it reads false when it was never set, the same as a reply with no
   * further page.
   */
  private boolean hasmore;

  public ReturnDataEntity getReturnData() {
    return returnData;
  }

  public void setReturnData(ReturnDataEntity returnData) {
    this.returnData = returnData;
  }

  public String getPageNo() {
    return pageNo;
  }

  public void setPageNo(String pageNo) {
    this.pageNo = pageNo;
  }

  public boolean isHasmore() {
    return hasmore;
  }

  public void setHasmore(boolean hasmore) {
    this.hasmore = hasmore;
  }

  public static class ReturnDataEntity {
    /**
     * Stays null until it is set, so a reply without a list must be null-checked before it is
     * iterated.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
      return list;
    }

    public void setList(List<ListEntity> list) {
      this.list = list;
    }

    /**
     * Field names start with a capital H to match the sample keys. Hurl, Hshareurl, Hthumb and
     * Htitle have no sample key and stay null unless set.
     */
    public static class ListEntity {
      /**
       * Hid : 17688
       * Hoid : 1-520899
       * Hinputtime : 1501133397
       * Hupdatetime : 1501133397
       * Hhits : 0
       * Hcontent : test
       * Hcatid : 3
       * Htags : 北京
       * Hpic :
       * HcommentNum : 0
       * Histop : 1
       * Hfrom : 北京植物园公众号
       * Hupdatetime : 26分钟前
       * Hinputtime : 1501133397
       * Htype : 1
       * Htypeid : 1
       */

      private String Hid;
      private String Hoid;
      private String Hinputtime;
      /**
       * The sample gives this key both as an epoch-style number and as relative text, and a String
       * field holds either, so callers must not assume it parses as a number.
       */
      private String Hupdatetime;
      private String Hurl;
      private String Hshareurl;
      /**
       * The hit count is held as text here, while the single-article bean holds the same key as an
       * int, so moving the value between the two needs a conversion.
       */
      private String Hhits;
      private String Hcontent;
      private String Hthumb;
      private String Hcatid;
      private String Htitle;
      private String Htags;
      private String Hpic;
      /**
       * The only numeric field here, and it defaults to 0. The single-article bean keeps this same
       * key as a string, so values cannot pass between the two without conversion.
       */
      private int HcommentNum;
      /**
       * The sample shows this key as the text "1", and being a string, it is compared with equals.
       */
      private String Histop;
      private String Hfrom;
      private String Htype;
      private String Htypeid;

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

      public String getHurl() {
        return Hurl;
      }

      public void setHurl(String Hurl) {
        this.Hurl = Hurl;
      }

      public String getHshareurl() {
        return Hshareurl;
      }

      public void setHshareurl(String Hshareurl) {
        this.Hshareurl = Hshareurl;
      }

      public String getHhits() {
        return Hhits;
      }

      public void setHhits(String Hhits) {
        this.Hhits = Hhits;
      }

      public String getHcontent() {
        return Hcontent;
      }

      public void setHcontent(String Hcontent) {
        this.Hcontent = Hcontent;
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

      public String getHtitle() {
        return Htitle;
      }

      public void setHtitle(String Htitle) {
        this.Htitle = Htitle;
      }

      public String getHtags() {
        return Htags;
      }

      public void setHtags(String Htags) {
        this.Htags = Htags;
      }

      public String getHpic() {
        return Hpic;
      }

      public void setHpic(String Hpic) {
        this.Hpic = Hpic;
      }

      public int getHcommentNum() {
        return HcommentNum;
      }

      public void setHcommentNum(int HcommentNum) {
        this.HcommentNum = HcommentNum;
      }

      public String getHistop() {
        return Histop;
      }

      public void setHistop(String Histop) {
        this.Histop = Histop;
      }

      public String getHfrom() {
        return Hfrom;
      }

      public void setHfrom(String Hfrom) {
        this.Hfrom = Hfrom;
      }

      public String getHtype() {
        return Htype;
      }

      public void setHtype(String Htype) {
        this.Htype = Htype;
      }

      public String getHtypeid() {
        return Htypeid;
      }

      public void setHtypeid(String Htypeid) {
        this.Htypeid = Htypeid;
      }
    }
  }
}
