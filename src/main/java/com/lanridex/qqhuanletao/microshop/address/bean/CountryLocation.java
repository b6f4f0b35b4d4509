/*
 * Root that the whole address library parses into; walking list, then each province's node, then
 * each city's node reaches every area and its id.
 */
package com.lanridex.qqhuanletao.microshop.address.bean;

import java.util.List;

/**
 * Root of the address library file: {"list":[{"name":"...","node":[{"name":"...","node":[
 * {"id":"...","name":"..."}]}]}]}, provinces holding cities holding areas.
 */
public class CountryLocation {

    private List<ProvinceLocation> list;

    public List<ProvinceLocation> getList() {
        return list;
    }

    public void setList(List<ProvinceLocation> list) {
        this.list = list;
    }
}
