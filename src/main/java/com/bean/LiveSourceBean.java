/*
 * Holds one returnData object with two nested parts, games and platforms, each a pair of chinese
 * and english strings.
 */
package com.bean;

public class LiveSourceBean {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    /**
     * Neither this nor the outer bean extends HttpBaseBean, so no returnCode or returnMsg is held
     * here.
     */
    public static class ReturnDataBean {
        private GamesBean games;
        /**
         * games and platforms are each null until set, and one can be present without the other.
         */
        private PlatformsBean platforms;

        public GamesBean getGames() {
            return games;
        }

        public void setGames(GamesBean games) {
            this.games = games;
        }

        public PlatformsBean getPlatforms() {
            return platforms;
        }

        public void setPlatforms(PlatformsBean platforms) {
            this.platforms = platforms;
        }

        /**
         * GamesBean and PlatformsBean declare the same two fields but are separate types, so one
         * cannot be assigned where the other is expected; values must be copied field by field.
         */
        public static class GamesBean {
            private String chinese;
            private String english;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }
        }

        public static class PlatformsBean {
            private String chinese;
            private String english;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }
        }
    }
}
