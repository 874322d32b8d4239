/*
 * Supplies the application-specific content of the startup splash screen: background image, credit
 * lists, website address, window icons, display name and version text. Each value comes from an
 * override that the base class calls. The list getters build a new list on each call, and some of
 * them return it empty.
 */
package com.soldaza.carebook.gui;

import com.soldaza.carebook.gui.stylesheet.CBImages;

import de.fentalia.vetmed.xbook.api.gui.AbstractSplashScreen;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;

public class CBSplashScreen extends AbstractSplashScreen
{
    /**
     * manualClose is passed straight to the base class, together with the splash background image.
     */
    public CBSplashScreen(boolean manualClose)
    {
        super(manualClose, CBImages.SPLASH_BACKGROUND);
    }

    @Override
    protected ArrayList<Person> get1stLevelDevelopers()
    {
        // Developer credits hold a single entry, built with the one-argument Person constructor.
        ArrayList<Person> persons = new ArrayList<>();

        persons.add(new Person("Sample Company"));

        return persons;
    }

    @Override
    protected ArrayList<Person> get2ndLevelDevelopers()
    {
        return null;
    }

    @Override
    protected ArrayList<Person> get1stLevelContributors()
    {
        // Each contributor is built from surname, given name and a level of 1, in the order shown
        // here.
        ArrayList<Person> persons = new ArrayList<>();

        persons.add(new Person("Muster", "Anna", 1));

        persons.add(new Person("Beispiel", "Lena", 1));

        persons.add(new Person("Probe", "Marie", 1));

        persons.add(new Person("Dr. Mustermann", "Max", 1));

        persons.add(new Person("Dr. Exempel", "Paul", 1));

        return persons;
    }

    @Override
    protected ArrayList<Person> get2ndLevelContributors()
    {
        ArrayList<Person> persons = new ArrayList<>();

        return persons;
    }

    @Override
    protected ArrayList<Person> getTranslators()
    {
        return null;
    }

    @Override
    protected ArrayList<Person> getInstitutions()
    {
        ArrayList<Person> persons = new ArrayList<>();

        return persons;
    }

    @Override
    protected String getURL()
    {
        return "http://www.samplecompany.example/";
    }

    @Override
    protected void setFavicon()
    {
        // Seven icon sizes from 16 to 128 pixels are handed over so the window system can pick the
        // size that fits each place it shows the icon. frame is inherited from the base class.
        frame.setIconImages(Arrays.asList(new Image[]{CBImages.FAVICON_16.getImage(), CBImages.FAVICON_24.getImage(),
                CBImages.FAVICON_32.getImage(), CBImages.FAVICON_48.getImage(), CBImages.FAVICON_64.getImage(),
                CBImages.FAVICON_96.getImage(), CBImages.FAVICON_128.getImage()}));
    }

    @Override
    protected String getApplicationVersion()
    {
        // The status is appended after a space only when it is non-empty. For example, program
        // version V with status S gives "V S", and with an empty status the result is just "V".
        String stringVersion = XBookConfiguration.getProgramVersion();

        if (!XBookConfiguration.STATUS.equals(""))
            stringVersion += " " + XBookConfiguration.STATUS;

        return stringVersion;
    }

    @Override
    protected String getBookName()
    {
        return "CareBook";
    }

    @Override
    protected ArrayList<String> getDevelopmentPlaces()
    {
        ArrayList<String> places = new ArrayList<>();

        return places;
    }
}
