package com.bellalia.mediecinelibraryrealizedoctor.utils.Json;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's supplier goods into the MedicineInfo rows the screens show.
 */
public class DrugChange {

    public static ArrayList<MedicineInfo> getMedicineList(List<SearchDrugDtaList.SupplierGoods> pageData) {
        ArrayList<MedicineInfo> list = new ArrayList<>();
        if (pageData == null) {
            return list;
        }
        for (SearchDrugDtaList.SupplierGoods row : pageData) {
            MedicineInfo info = new MedicineInfo();
            info.id = row.id;
            info.supplierName = row.supplierName;
            info.salePrice = row.salePrice;
            info.store = row.store;
            info.valid = row.valid;
            info.num = row.num;
            if (row.goods != null) {
                info.drugId = row.goods.drugId;
                info.title = row.goods.title;
                info.generalName = row.goods.generalName;
                info.goods$manufacturer = row.goods.manufacturer;
                info.specification = row.goods.specification;
                info.packSpecification = row.goods.packSpecification;
                info.manageTypeText = row.goods.manageTypeText;
                info.imageUrl = row.goods.imageUrl;
            }
            list.add(info);
        }
        return list;
    }
}
