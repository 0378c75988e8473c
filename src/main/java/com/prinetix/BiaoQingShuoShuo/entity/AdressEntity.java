package com.prinetix.BiaoQingShuoShuo.entity;

import java.util.List;

/**
 * One province of the address list that SetLocationFragment reads from the ADRESS string
 * resource, with its cities in sub.
 */
public class AdressEntity {

    private String name;
    private List<SubBean> sub;

    public String getName() {
        return name;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    /**
     * One city of a province.
     */
    public static class SubBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
