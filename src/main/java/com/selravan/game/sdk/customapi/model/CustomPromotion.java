package com.selravan.game.sdk.customapi.model;

/**
 * A promotion to show: its image and how many seconds it stays before the game goes on.
 */
public class CustomPromotion {

  private String imageLink;
  private int timeToDisplay;

  public String getImageLink() {
    return imageLink;
  }

  public void setImageLink(String imageLink) {
    this.imageLink = imageLink;
  }

  public int getTimeToDisplay() {
    return timeToDisplay;
  }

  public void setTimeToDisplay(int timeToDisplay) {
    this.timeToDisplay = timeToDisplay;
  }
}
