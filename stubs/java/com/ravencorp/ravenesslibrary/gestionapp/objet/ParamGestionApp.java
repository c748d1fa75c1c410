// Stand-in for the maker's app parameters.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class ParamGestionApp {
	public boolean REMOVE_ADS = true;
	public String LIEN_PARTENAIRE = "";
	public boolean BANNER_SOUS_LIST = false;
}
