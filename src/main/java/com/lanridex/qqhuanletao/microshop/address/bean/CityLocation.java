/*
 * A city in the address library: its name and, under the key node, the areas it holds; the same
 * node key nests children at every level of the tree.
 */
package com.lanridex.qqhuanletao.microshop.address.bean;

import java.util.List;

public class CityLocation {

    private String name;
    private List<AreaLocation> node;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaLocation> getNode() {
        return node;
    }

    public void setNode(List<AreaLocation> node) {
        this.node = node;
    }
}
