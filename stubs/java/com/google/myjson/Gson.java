/*
 * Stand-in for com.google.myjson.Gson, a renamed copy of Gson that no registry serves. It keeps
 * only the members the app calls and hands each of them on to the real com.google.gson.Gson.
 */
package com.google.myjson;

public class Gson {

	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public String toJson(Object src) {
		return gson.toJson(src);
	}
}
