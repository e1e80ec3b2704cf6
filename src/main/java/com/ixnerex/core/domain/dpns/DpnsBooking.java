/*
 * Carries a booking's upa id, CRO id and product type as JSON for DPNS. The ProductType enum is
 * turned into a string alias once, at construction, through the nested mapper subclass, so
 * getProductType returns that stored alias.
 */
package com.ixnerex.core.domain.dpns;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Corresponde a la información de un Booking que sera enviado a DPNS.
 */
public class DpnsBooking {

    @JsonProperty("upa_id")
    private String upaId;

    @JsonProperty("id_cro")
    private String idCro;

    @JsonProperty("product_type")
    private String productType;

    public DpnsBooking(String upaId, String idCro, ProductType productType) {
        super();
        this.upaId = upaId;
        this.idCro = idCro;
        // A fresh mapper is created for each booking, and the alias comes from the entries that
        // fillMap registers.
        this.productType = new DpnsProductTypeMapper().getProductAlias(productType);
    }

    public String getUpaId() {
        return upaId;
    }

    public String getIdCro() {
        return idCro;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Mapea los tipos de producto a los alias que se envian a DPNS.
     */
    private static class DpnsProductTypeMapper extends ProductTypeMapper {

        /**
         * Registers each listed type under an alias equal to its enum name. Product types not
         * listed here get no entry in this map.
         */
        @Override
        public void fillMap(Map<ProductType, String> aliasMap) {
            aliasMap.put(ProductType.HOTEL, "HOTEL");
            aliasMap.put(ProductType.FLIGHT, "FLIGHT");
            aliasMap.put(ProductType.CAR, "CAR");
            aliasMap.put(ProductType.PACKAGE, "PACKAGE");
            aliasMap.put(ProductType.MY_DESPEGAR, "MY_DESPEGAR");
            aliasMap.put(ProductType.DESTINATION_SERVICE, "DESTINATION_SERVICE");
        }
    }
}
