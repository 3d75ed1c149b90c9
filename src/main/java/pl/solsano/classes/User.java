/*
 * Plain holder for account details. MyApplication stores and reloads email, name, the newsletter
 * flag and the Facebook flag through its preferences. Password and ifVerified are not stored
 * there. The three-argument constructor leaves newsletter false.
 */
package pl.solsano.classes;

public class User {
	
	private String email;
	private String password;
	private String imie;
	/**
	 * Kept as text, not a boolean, and starts as the string "false".
	 */
	private String ifVerified = "false";
	private boolean newsletter;
	private boolean facebookLogged;
	
	/**
	 * Used where no newsletter choice is known, so newsletter keeps its default of false.
	 */
	public User( String email, String imie, boolean fb){
		super();
		this.email = email;
		this.imie = imie;
		this.facebookLogged = fb;
		
	}
	
	public User( String email, String imie, boolean nl, boolean fb){
		super();
		this.email = email;
		this.imie = imie;
		this.newsletter = nl;
		this.facebookLogged = fb;
	}
	
	

	public String getEmail() {
		return email;
	}
	public String getPassword() {
		return password;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getImie() {
		return imie;
	}
	public void setImie(String imie) {
		this.imie = imie;
	}
	public String getIfVerified() {
		return ifVerified;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setIfVerified(String ifVerified) {
		this.ifVerified = ifVerified;
	}

	public boolean isNewsletter() {
		return newsletter;
	}

	public void setNewsletter(boolean newsletter) {
		this.newsletter = newsletter;
	}

	public boolean isFacebookLogged() {
		return facebookLogged;
	}

	public void setFacebookLogged(boolean facebookLogged) {
		this.facebookLogged = facebookLogged;
	}
	
	

}
