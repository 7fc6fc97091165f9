package com.eltedex.hns.selectmenu.dto;

/**
 * A value of an ordered item. No screen reads its fields.
 */
public class ItemValues {

}
