/*
 * Holds one Singleton, built when the nested holder class first initializes.
 */
package com.DalleTec.strange.wallpaper;

public final class Singleton 
{
    private Singleton() 
    {
    }
    
    static final class InstanceHolder 
    {

        public static final Singleton instance = new Singleton();
    }
}
