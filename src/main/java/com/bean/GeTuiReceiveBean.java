/*
 * Holds the fields of one push message, all as strings: type, ids, title, update time, URLs, hit
 * count, HTML content, source, tags, images and message text. Values go in and come out only
 * through the plain accessors, which neither parse nor check them.
 */
package com.bean;

public class GeTuiReceiveBean {

  /**
   * 推送类型，1综合，2体育，3段子，4娱乐，5汽车，6科技，7房产，8时尚，9美容，10游戏，11图片。
   */
  private String hType;
  /**
   * 综合的id，其余(3,图片；4,视频；5,音频)类别的hmc_id。
   */
  private String hId;
  /**
   * 综合栏目id(2,综合3,体育4,科技5,汽车6,时尚7,娱乐8,游戏)，其余为-1。
   */
  private String hCatid;
  private String hTitle;
  private String hUpdatetime;
  private String hUrl;
  private String hShareurl;
  /**
   * The hit count is text like every field here, so counting or sorting on it needs a parse first.
   */
  private String hHits;
  /**
   * 文章html。
   */
  private String hContent;
  private String hFrom;
  /**
   * 文章标签。
   */
  private String hTags;
  private String hPic;
  private String hThumb;
  private String hMessage;

  /**
   * The type code comes back as a string such as "1", so it must be compared with equals and not
   * with ==.
   */
  public String getHType() {
    return hType;
  }

  /**
   * Each setter assigns its capitalized parameter to the lower-case field, and because the two
   * names differ, no this qualifier is needed.
   */
  public void setHType(String HType) {
    hType = HType;
  }

  public String getHId() {
    return hId;
  }

  public void setHId(String HId) {
    hId = HId;
  }

  public String getHCatid() {
    return hCatid;
  }

  public void setHCatid(String HCatid) {
    hCatid = HCatid;
  }

  public String getHTitle() {
    return hTitle;
  }

  public void setHTitle(String HTitle) {
    hTitle = HTitle;
  }

  public String getHUpdatetime() {
    return hUpdatetime;
  }

  public void setHUpdatetime(String HUpdatetime) {
    hUpdatetime = HUpdatetime;
  }

  public String getHUrl() {
    return hUrl;
  }

  public void setHUrl(String HUrl) {
    hUrl = HUrl;
  }

  public String getHShareurl() {
    return hShareurl;
  }

  public void setHShareurl(String HShareurl) {
    hShareurl = HShareurl;
  }

  public String getHHits() {
    return hHits;
  }

  public void setHHits(String HHits) {
    hHits = HHits;
  }

  public String getHContent() {
    return hContent;
  }

  public void setHContent(String HContent) {
    hContent = HContent;
  }

  public String getHFrom() {
    return hFrom;
  }

  public void setHFrom(String HFrom) {
    hFrom = HFrom;
  }

  public String getHTags() {
    return hTags;
  }

  public void setHTags(String HTags) {
    hTags = HTags;
  }

  public String getHPic() {
    return hPic;
  }

  public void setHPic(String HPic) {
    hPic = HPic;
  }

  public String getHThumb() {
    return hThumb;
  }

  public void setHThumb(String HThumb) {
    hThumb = HThumb;
  }

  public String getHMessage() {
    return hMessage;
  }

  public void setHMessage(String HMessage) {
    hMessage = HMessage;
  }
}
