// Stand-in for the maker's ad item: a self-promotion text, or null for another native ad.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class ObjRecyclerView {
	public String adAutoPromo = null;
}
