/*
 * Adds a room pack id to the generic normalized payment option, and supplies a factory that stamps
 * a fixed room pack id onto every option it creates.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;

public class HotelNormalizedPaymentOption extends NormalizedPaymentOption {

    private static final long serialVersionUID = -7838725780996017246L;
    
    private String roomPackId;
    
    public String getRoomPackId() {
        return roomPackId;
    }

    public void setRoomPack(String roomPackId) {
        this.roomPackId = roomPackId;
    }
    
    /**
     * One factory serves one room pack: each call to createNormalizedPaymentOption returns a new
     * option carrying the id given to the constructor.
     */
    public static class HotelNormalizedPaymentOptionFactory implements NormalizedPaymentOption.IPaymentOptionFactory {
        
        private String roomPackId;
        
        public HotelNormalizedPaymentOptionFactory(String roomPackId) {
            this.roomPackId = roomPackId;
        }
        
        @Override
        public HotelNormalizedPaymentOption createNormalizedPaymentOption() {
            HotelNormalizedPaymentOption hotelNormalizedPaymentOption = new HotelNormalizedPaymentOption();
            hotelNormalizedPaymentOption.setRoomPack(roomPackId);
            return hotelNormalizedPaymentOption;
        }
    }

}
