/*
 * Holds one order's delivery address and seller id, plus a province, city and area tree of names;
 * the nested classes are inner, not static, so each instance belongs to an enclosing object.
 */
package com.master;

import java.util.List;

public class AddressDtailsEntity {

	public int OrderId;
	public String RecipientName;
	public String Mobile;
	public String Province;
	public String City;
	public String Area;
	public String Address;
	public String ZipCode;
	public int SellerId;

	public Data ProvinceItems;


	public class Data {
		public List<ProvinceEntity> Province;
	}

	public class ProvinceEntity {
		public String Name;
		public List<CityEntity> City;

		public class CityEntity {
			public String Name;

			public List<AreaEntity> Area;
		}

		public class AreaEntity {
			public String Name;
		}
	}

}
