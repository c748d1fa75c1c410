// Stand-in for the maker's radio object, with the API's fields.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public class UneRadio {
	public int ID = -1, ID_INTERNE = -1, CATEGORIE = 0;
	public String NOM = "", URL = "", VILLE = "";
	public boolean FAV = false;
	public ObjRecyclerView AD = null;

	public int getId() {
		return ID;
	}

	public int getIdInterne() {
		return ID_INTERNE;
	}

	public boolean isAd() {
		return AD != null;
	}
}
