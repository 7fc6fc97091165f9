/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.eltedex.hns.dashboard.dto;

public class DashboardRequest {

}
