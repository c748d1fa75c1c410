// Stand-in for the maker's category object.
package com.radios.radiolib.objet;

public class Categorie {
	public int id;
	public String name;

	public Categorie(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static Categorie createDefautAll(String label) {
		return new Categorie(0, label);
	}
}
