package com.dorrobex.A6995196504966.homefragment;

/**
 * Plain reply {errcode, errmsg text}; only the unused BaseCallback parses it.
 */
public class BaseModel {
}
