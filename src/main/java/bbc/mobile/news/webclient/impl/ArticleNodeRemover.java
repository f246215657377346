/*
 * Decides whether rebuilt article markup should lose play overlays and full-width blocks. It keeps
 * everything when the constructor flag says playback is possible.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.xml.transformer.ContainerNodeRemover;

public class ArticleNodeRemover implements ContainerNodeRemover {

   private final boolean isFlashPossible;

   public ArticleNodeRemover(boolean isFlashPossible) {
      this.isFlashPossible = isFlashPossible;
   }

   private final boolean isFlashPlaybackPossible() {
      return isFlashPossible;
   }
   
   @Override
   public boolean remove(String tag) {
      // nothing to remove
      if(tag==null) {
         return false;
      }
      // leave tags intact, assume playable media
      if(isFlashPlaybackPossible()) {
         return false;
      }
      
      // only identify tags we are expecting to remove
      if(tag.indexOf("class=\"play\"")>0) {
         return true;                 
      }
      
      return false;              
   }

   @Override
   public boolean remove(String attrKey, String attrValue) {
      if(!"class".equals(attrKey)) {
         return false;
      }
      if(!"fullwidth_img".equals(attrValue)) {
         return false;
      }
      // leave div tags intact, assume playable media
      if(isFlashPlaybackPossible()) {
         return false;
      }
      
      // Reached only for class="fullwidth_img" when the flag is false.
      return true;
   }
}
