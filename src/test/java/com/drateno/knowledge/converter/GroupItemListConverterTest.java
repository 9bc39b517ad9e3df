package com.drateno.knowledge.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.knowledge.model.CustomField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupItemListConverterTest {

    @Test
    public void templateFieldsFromServerJson() {
        List<CustomField> fields = new GroupItemListConverter().parseList(
                "[{\"templateId\":3,\"fieldId\":7,\"fieldName\":\"HSN code\",\"isSearchable\":true,"
                        + "\"sequence\":2,\"active\":true,\"updatedDate\":1500}]");
        assertEquals(1, fields.size());
        CustomField field = fields.get(0);
        assertEquals(3, field.getTemplateId());
        assertEquals(7, field.getCustomFieldId());
        assertEquals("HSN code", field.getCustomFieldName());
        assertTrue(field.isActive());
    }
}
