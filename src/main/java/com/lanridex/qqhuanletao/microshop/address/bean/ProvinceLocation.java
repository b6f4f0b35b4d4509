/*
 * A province in the address library: its name and, under node, its cities, each of which holds its
 * own areas the same way.
 */
package com.lanridex.qqhuanletao.microshop.address.bean;

import java.util.List;

public class ProvinceLocation {

    private String name;
    private List<CityLocation> node;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityLocation> getNode() {
        return node;
    }

    public void setNode(List<CityLocation> node) {
        this.node = node;
    }
}
