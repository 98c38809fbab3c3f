/*
 * Plain holder for one card's user name, counts and image path.
 */
package com.telradex.shangdoor.client.view.cardslide;

public class CardDataItem {
    String userName;
    int imageNum;
    int likeNum;
    String imagePath;

    public CardDataItem() {

    }
}
