/*
 * Holds a three-level structure: returnData wraps a list of SignInfoBean groups, each with an item
 * string and a list of DepartmentBean entries carrying name, pic, score, type, num and total
 * strings. Each level starts null, so code walking from returnData down to a DepartmentBean field
 * must check the bean and each list on the way. The getters return the stored lists, not copies.
 */
package com.bean;

import java.util.List;

/**
 * Does not extend HttpBaseBean, so it holds no returnCode or returnMsg.
 */
public class Integral_User_Detail_Bear {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private List<SignInfoBean> signInfo;

        public List<SignInfoBean> getSignInfo() {
            return signInfo;
        }

        public void setSignInfo(List<SignInfoBean> signInfo) {
            this.signInfo = signInfo;
        }

        public static class SignInfoBean {
            /**
             * item is the group's own string; it sits beside the department list, not inside any
             * entry.
             */
            private String item;
            /**
             * Null until set; once set, a group can hold any number of entries, including none.
             */
            private List<DepartmentBean> department;

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public List<DepartmentBean> getDepartment() {
                return department;
            }

            public void setDepartment(List<DepartmentBean> department) {
                this.department = department;
            }

            public static class DepartmentBean {
                private String name;
                private String pic;
                private String score;
                private String type;
                /**
                 * num, total and score are strings; callers must parse them before any arithmetic.
                 */
                private String num;
                private String total;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getTotal() {
                    return total;
                }

                public void setTotal(String total) {
                    this.total = total;
                }
            }
        }
    }
}
