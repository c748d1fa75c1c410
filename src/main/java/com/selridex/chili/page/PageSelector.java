/*
 * Maps the Page enum to the integer indexes used by MyPageSelector through each constant's
 * ordinal.
 */
package com.selridex.chili.page;

import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.divers.MyPageSelector;

public class PageSelector extends MyPageSelector {
    public enum Page {
        CATEGORIE, ALARM, TIMER
    }

    //Mets à jour l'affichage de la sélection
    public void updateDisplayed(Page pageDisplayed) {
        // A null page is passed on as a null index rather than calling ordinal() on null.
        updateDisplayed(pageDisplayed==null?null:pageDisplayed.ordinal());
    }

    //Ajoute une page
    public void addPage(Page index, MyPage view) {
        addPage(index.ordinal(), view);
    }
}
