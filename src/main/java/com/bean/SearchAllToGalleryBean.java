/*
 * Wraps a list of search picture entries. Its only constructor stores the given list by reference,
 * so a list argument is required to create one.
 */
package com.bean;

import java.util.List;

public class SearchAllToGalleryBean {
    public List<SearchAllResultBean.ReturnDataEntity.PicListEntity> ist;

    public SearchAllToGalleryBean(List<SearchAllResultBean.ReturnDataEntity.PicListEntity> ist) {
        this.ist = ist;
    }

    public List<SearchAllResultBean.ReturnDataEntity.PicListEntity> getIst() {
        return ist;
    }

    public void setIst(List<SearchAllResultBean.ReturnDataEntity.PicListEntity> ist) {
        this.ist = ist;
    }
}
