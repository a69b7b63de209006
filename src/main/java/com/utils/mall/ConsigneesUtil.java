/*
 * Wraps one consignee record and exposes its name, its mobile number and a single address string
 * built from the record's region names and its own address field.
 */
package com.utils.mall;

import com.bean.mall.ConsigneesMainBean;

public class ConsigneesUtil {

    private ConsigneesMainBean.ConsigneesBean consigneesBean;

    public ConsigneesUtil(ConsigneesMainBean.ConsigneesBean consigneesBean){
        this.consigneesBean = consigneesBean;
    }

    public String getName(){
        return consigneesBean.getName();
    }

    public String getMobile(){
        return consigneesBean.getMobile();
    }

    /**
     * Joins the region names in list order with no separator, then appends the address field, so
     * regions "A" and "B" with address "C" give "ABC".
     */
    public String getAddress(){
        StringBuffer addressBuff = new StringBuffer();
        for (int i = 0; i < consigneesBean.getRegions().size(); i++) {
            addressBuff.append(consigneesBean.getRegions().get(i).getName());
        }
        addressBuff.append(consigneesBean.getAddress());
        return addressBuff.toString();
    }

}
