package ixvaria.personal.model;

/**
 * The kind of a record, stored in the actionNum column: 1 formula, 2 breast milk, 3 stool, 4 urine.
 */
public enum ActionNumEnum {
	WeiNai(1), MuRu(2), Dabian(3), Xiaobian(4);

	private final int value;

	ActionNumEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
