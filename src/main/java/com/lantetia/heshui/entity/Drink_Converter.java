/*
 * greenDAO property converter that stores a List<DrinkModel> in one string column as Gson JSON and
 * parses it back when the entity loads.
 */
package com.lantetia.heshui.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Drink_Converter implements PropertyConverter<List<DrinkModel>, String> {

    @Override
    public List<DrinkModel> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken subclass keeps the element type so Gson returns DrinkModel objects.
        TypeToken<List<DrinkModel>> token = new TypeToken<List<DrinkModel>>() {};
        return new Gson().fromJson(databaseValue, token.getType());
    }

    @Override
    public String convertToDatabaseValue(List<DrinkModel> drinkList) {
        // Empty lists are written as null, so they read back as null rather than as an empty list.
        if (drinkList == null || drinkList.size() == 0) {
            return null;
        }
        return new Gson().toJson(drinkList);
    }
}
