package com.lantetia.heshui.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a DrinkModel list in a single column as JSON text.
 */
public class Drink_Converter implements PropertyConverter<List<DrinkModel>, String> {

    @Override
    public List<DrinkModel> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        TypeToken<List<DrinkModel>> token = new TypeToken<List<DrinkModel>>() {};
        List<DrinkModel> ids = new Gson().fromJson(databaseValue, token.getType());
        return ids;
    }

    @Override
    public String convertToDatabaseValue(List<DrinkModel> idsList) {
        // An empty list is written as null, so it reads back as null rather than as an empty list.
        if (idsList == null || idsList.size() == 0) {
            return null;
        }
        String json = new Gson().toJson(idsList);

        return json;
    }
}
