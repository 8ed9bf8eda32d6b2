/*
 * An empty final class that only its own package can instantiate.
 */
package s60.com.nokia.mmedia.control;

public final class MirrorControls
{  

   MirrorControls()
   {
   }
}
