/*
 * Keeps the running Application instance in a static field after onCreate.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos;

import android.app.Application;

public class Global extends Application
{
public static Global me;

@Override
public void onCreate()
{
super.onCreate();

me = this;

}
}
