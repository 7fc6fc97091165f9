package com.eltedex.hns.dashboard.dto;

/**
 * An entry of an order's status history. No screen reads its fields.
 */
public class Histories {

}
