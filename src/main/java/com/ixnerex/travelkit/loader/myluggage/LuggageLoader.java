/*
 * Builds the catalogue of packing items and a default luggage drawn from it. loadAll creates a new
 * list of LuggageItem objects on each call, one per name string, in a fixed order. loadDefault
 * takes such a list and picks ten entries by exact name through a linear lookup, then wraps them
 * in a Luggage. The default luggage holds the very item objects found in the list passed in, so
 * the list from loadAll (or one holding the same names) must be built before loadDefault is
 * called.
 */
package com.ixnerex.travelkit.loader.myluggage;

import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.List;

public class LuggageLoader {

    /**
     * Every name looked up here also appears in loadAll, so with that list all ten lookups
     * succeed. If a name is missing from allItems, getItemByName yields null and that null is
     * added as an entry, since ArrayList accepts nulls, so the Luggage still receives ten entries.
     * The entries keep the order of these calls, not the order of allItems.
     */
    public static Luggage loadDefault(List<LuggageItem> allItems) {
        List<LuggageItem> luggageItemList = new ArrayList<LuggageItem>();

        luggageItemList.add(getItemByName("liPlugAdapter", allItems));
        luggageItemList.add(getItemByName("liHeadphones", allItems));
        luggageItemList.add(getItemByName("liCamera", allItems));
        luggageItemList.add(getItemByName("liCellCharger", allItems));
        luggageItemList.add(getItemByName("liCellPhone", allItems));
        luggageItemList.add(getItemByName("liToothbrush", allItems));
        luggageItemList.add(getItemByName("liId", allItems));
        luggageItemList.add(getItemByName("liSunglasses", allItems));
        luggageItemList.add(getItemByName("liNotebook", allItems));
        luggageItemList.add(getItemByName("liParfume", allItems));

        return new Luggage(luggageItemList);
    }

    /**
     * Scans the list from the start and returns the first element whose name equals the argument
     * exactly, so the match is case-sensitive and, with duplicate names, the earliest element
     * wins. Returns null when nothing matches or the list is empty. Each element's getName is
     * called, so the list must hold no null elements. Each lookup walks the list, so its cost
     * grows with the list's length.
     */
    private static LuggageItem getItemByName(String name, List<LuggageItem> list) {
        for (LuggageItem item : list) {
            // equals is called on the item's name rather than on the argument, so a null argument
            // never matches instead of throwing.
            if (item.getName().equals(name))
                return item;
        }
        return null;
    }

    /**
     * Builds a fresh ArrayList of 94 new items on every call. Callers may change the result
     * without affecting later calls, and items from two calls are distinct objects even when their
     * names match.
     */
    public static List<LuggageItem> loadAll() {
        List<LuggageItem> luggageItemList = new ArrayList<LuggageItem>();
        luggageItemList.add(new LuggageItem("liOpener"));
        luggageItemList.add(new LuggageItem("liCoat"));
        luggageItemList.add(new LuggageItem("liOil"));
        luggageItemList.add(new LuggageItem("liHairConditioner"));
        luggageItemList.add(new LuggageItem("liPlugAdapter"));
        luggageItemList.add(new LuggageItem("liWater"));
        luggageItemList.add(new LuggageItem("liCotton"));
        luggageItemList.add(new LuggageItem("liPillow"));
        luggageItemList.add(new LuggageItem("liNeckPillow"));
        luggageItemList.add(new LuggageItem("liAnalgesics"));
        luggageItemList.add(new LuggageItem("liGlasses"));
        luggageItemList.add(new LuggageItem("liGoggles"));
        luggageItemList.add(new LuggageItem("liRice"));
        luggageItemList.add(new LuggageItem("liHeadphones"));
        luggageItemList.add(new LuggageItem("liSugar"));
        luggageItemList.add(new LuggageItem("liBeverages"));
        luggageItemList.add(new LuggageItem("liBikini"));
        luggageItemList.add(new LuggageItem("liBinoculares"));
        luggageItemList.add(new LuggageItem("liPen"));
        luggageItemList.add(new LuggageItem("liSleepingBag"));
        luggageItemList.add(new LuggageItem("liTrashBags"));
        luggageItemList.add(new LuggageItem("liScarf"));
        luggageItemList.add(new LuggageItem("liUsbCable"));
        luggageItemList.add(new LuggageItem("liCoffee"));
        luggageItemList.add(new LuggageItem("liCamera"));
        luggageItemList.add(new LuggageItem("liVideoCamera"));
        luggageItemList.add(new LuggageItem("liCellCharger"));
        luggageItemList.add(new LuggageItem("liCellPhone"));
        luggageItemList.add(new LuggageItem("liToothbrush"));
        luggageItemList.add(new LuggageItem("liShampoo"));
        luggageItemList.add(new LuggageItem("liShavingCream"));
        luggageItemList.add(new LuggageItem("liCream"));
        luggageItemList.add(new LuggageItem("liSilverware"));
        luggageItemList.add(new LuggageItem("liSpoon"));
        luggageItemList.add(new LuggageItem("liKnife"));
        luggageItemList.add(new LuggageItem("liToothpaste"));
        luggageItemList.add(new LuggageItem("liDeodorant"));
        luggageItemList.add(new LuggageItem("liDetergent"));
        luggageItemList.add(new LuggageItem("liId"));
        luggageItemList.add(new LuggageItem("liDvdPlayer"));
        luggageItemList.add(new LuggageItem("liFishing"));
        luggageItemList.add(new LuggageItem("liMirror"));
        luggageItemList.add(new LuggageItem("liSunglasses"));
        luggageItemList.add(new LuggageItem("liCookies"));
        luggageItemList.add(new LuggageItem("liCup"));
        luggageItemList.add(new LuggageItem("liGps"));
        luggageItemList.add(new LuggageItem("liGloves"));
        luggageItemList.add(new LuggageItem("liSoap"));
        luggageItemList.add(new LuggageItem("liCards"));
        luggageItemList.add(new LuggageItem("liSewingKit"));
        luggageItemList.add(new LuggageItem("liFirstTimeKit"));
        luggageItemList.add(new LuggageItem("liBook"));
        luggageItemList.add(new LuggageItem("liDrivingLicence"));
        luggageItemList.add(new LuggageItem("liFlashLight"));
        luggageItemList.add(new LuggageItem("liMedicines"));
        luggageItemList.add(new LuggageItem("liBackPack"));
        luggageItemList.add(new LuggageItem("liNotebook"));
        luggageItemList.add(new LuggageItem("liSandals"));
        luggageItemList.add(new LuggageItem("liTissues"));
        luggageItemList.add(new LuggageItem("liToiletPaper"));
        luggageItemList.add(new LuggageItem("liSpeakers"));
        luggageItemList.add(new LuggageItem("liPassport"));
        luggageItemList.add(new LuggageItem("liPasta"));
        luggageItemList.add(new LuggageItem("liComb"));
        luggageItemList.add(new LuggageItem("liSoccerBall"));
        luggageItemList.add(new LuggageItem("liPenDrive"));
        luggageItemList.add(new LuggageItem("liParfume"));
        luggageItemList.add(new LuggageItem("liPijama"));
        luggageItemList.add(new LuggageItem("liBatteries"));
        luggageItemList.add(new LuggageItem("liHairIron"));
        luggageItemList.add(new LuggageItem("liDishes"));
        luggageItemList.add(new LuggageItem("liLipProtector"));
        luggageItemList.add(new LuggageItem("liSunscreen"));
        luggageItemList.add(new LuggageItem("liInsectRepellent"));
        luggageItemList.add(new LuggageItem("liDeckChair"));
        luggageItemList.add(new LuggageItem("lMp3Player"));
        luggageItemList.add(new LuggageItem("liHotelBooking"));
        luggageItemList.add(new LuggageItem("liSalt"));
        luggageItemList.add(new LuggageItem("liHairdryer"));
        luggageItemList.add(new LuggageItem("liInsurance"));
        luggageItemList.add(new LuggageItem("liNapkins"));
        luggageItemList.add(new LuggageItem("liUmbrella"));
        luggageItemList.add(new LuggageItem("liTablet"));
        luggageItemList.add(new LuggageItem("liCreditCard"));
        luggageItemList.add(new LuggageItem("liDebitCard"));
        luggageItemList.add(new LuggageItem("liMemoryCard"));
        luggageItemList.add(new LuggageItem("liEmergencyNumbers"));
        luggageItemList.add(new LuggageItem("liFork"));
        luggageItemList.add(new LuggageItem("liThermo"));
        luggageItemList.add(new LuggageItem("liScissors"));
        luggageItemList.add(new LuggageItem("liTowel"));
        luggageItemList.add(new LuggageItem("liBathTowel"));
        luggageItemList.add(new LuggageItem("liVisa"));
        luggageItemList.add(new LuggageItem("liShoes"));

        // The order of insertion above is the order callers see, and the list is returned as the
        // mutable ArrayList itself.
        return luggageItemList;
    }
}
