/*
 * Holds six separate text values, each wrapped in its own nested holder under the fields code1 to
 * code6. Every field starts as null and stays null until its setter is called.
 */
package com.pelnovel.feiqu.bean;

import java.io.Serializable;

/**
 * Implements Serializable so it can travel through Bundles or Intent extras; default serialization
 * needs every non-transient field's type to be serializable too, which is why each nested holder
 * also implements it.
 */
public class AppMessageBean implements Serializable {
    /**
     * None of the six fields has a default value, so a getter returns null until the matching
     * setter has run.
     */
    private Code1Bean code1;
    private Code2Bean code2;
    private Code3Bean code3;
    private Code4Bean code4;
    private Code5Bean code5;
    private Code6Bean code6;

    public Code1Bean getCode1() {
        return code1;
    }

    public void setCode1(Code1Bean code1) {
        this.code1 = code1;
    }

    public Code2Bean getCode2() {
        return code2;
    }

    public void setCode2(Code2Bean code2) {
        this.code2 = code2;
    }

    public Code3Bean getCode3() {
        return code3;
    }

    public void setCode3(Code3Bean code3) {
        this.code3 = code3;
    }

    public Code4Bean getCode4() {
        return code4;
    }

    public void setCode4(Code4Bean code4) {
        this.code4 = code4;
    }

    public Code5Bean getCode5() {
        return code5;
    }

    public void setCode5(Code5Bean code5) {
        this.code5 = code5;
    }

    public Code6Bean getCode6() {
        return code6;
    }

    public void setCode6(Code6Bean code6) {
        this.code6 = code6;
    }

    /**
     * Each nested holder wraps exactly one String, with a getter and a setter.
     */
    public static class Code1Bean implements Serializable {
        /**
         * The field name is capitalized while the setter's parameter is not, so the setter can
         * assign it without "this.".
         */
        private String Customer;

        public String getCustomer() {
            return Customer;
        }

        public void setCustomer(String customer) {
            Customer = customer;
        }
    }

    public static class Code2Bean implements Serializable {
        private String illustrate;

        public String getIllustrate() {
            return illustrate;
        }

        public void setIllustrate(String illustrate) {
            this.illustrate = illustrate;
        }
    }

    public static class Code3Bean implements Serializable {
        private String PersonalPng;

        public String getPersonalPng() {
            return PersonalPng;
        }

        public void setPersonalPng(String personalPng) {
            PersonalPng = personalPng;
        }
    }

    public static class Code4Bean implements Serializable {
        private String MapPng;

        public String getMapPng() {
            return MapPng;
        }

        public void setMapPng(String mapPng) {
            MapPng = mapPng;
        }
    }

    public static class Code5Bean implements Serializable {

        private String notice;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    /**
     * Same single-string shape as the other holders; only the field name differs.
     */
    public static class Code6Bean implements Serializable {
        private String AboutUs;

        public String getAboutUs() {
            return AboutUs;
        }

        public void setAboutUs(String aboutUs) {
            AboutUs = aboutUs;
        }
    }
}
