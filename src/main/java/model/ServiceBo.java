/*
 * Holds an int id, a name and a description, and unlike the other model classes it does not
 * implement Serializable.
 */
package model;

public class ServiceBo {
	private int id;
	private String name;
	private String description;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
