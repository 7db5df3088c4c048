package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.ToDoItemListContract;

/**
 * Adds nothing to BaseModel. It gives IModel a concrete type.
 */
public class ToDoItemListModel extends BaseModel implements ToDoItemListContract.IModel {
}
