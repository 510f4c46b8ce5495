/*
 * Holds one menu row: a title, a drawable resource id and an optional status text. The title also
 * identifies which action a tap runs.
 */
package com.sydanor.lockscreenprotector;

public class MenuOptionClass {

	private String opcion;
	public String getOpcion() {
		return opcion;
	}

	private int imgResource;
	/**
	 * Rows built with the two-argument constructor keep this default.
	 */
	private String statusDescription = "";



	public MenuOptionClass(final String opcion, final int imgResource) {
		this.opcion = opcion;
		this.imgResource = imgResource;
	}

	public MenuOptionClass(final String opcion, final int imgResource,String statusDescription) {
		this.opcion = opcion;
		this.imgResource = imgResource;
		this.statusDescription = statusDescription;
	}

	public String getStatusDescription(){
		return statusDescription;
	}

	public void setOpcion(final String op) {
		opcion = op;
	}

	public int getImgResource() {
		return imgResource;
	}

	public void setImgResource(final int imgResource) {
		this.imgResource = imgResource;
	}
}
